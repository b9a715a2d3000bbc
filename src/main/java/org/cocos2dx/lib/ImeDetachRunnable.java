/*
 * When run, first saves the current contents of the shared edit text into
 * Cocos2dxGLSurfaceView.editTextContent, then tells native code through the view that the IME
 * detached.
 */
package org.cocos2dx.lib;

/*package*/ class ImeDetachRunnable implements Runnable {
    final Cocos2dxGLSurfaceView view;
    ImeDetachRunnable (Cocos2dxGLSurfaceView view) {
        this.view = view;
    }
    @Override
    public void run() {
        Cocos2dxGLSurfaceView.editTextContent = Cocos2dxGLSurfaceView.editText.getText().toString();
        view.nativeOnDetachWithIME(1);
    }
}
