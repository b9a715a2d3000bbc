/*
 * Display text for a password field: it keeps the real text's length but returns '*' for every
 * index, so the field shows one star per char. subSequence delegates to the real text.
 */
package org.cocos2dx.lib;

/*package*/ class MaskedCharSequence implements CharSequence {
    final Cocos2dxGLSurfaceView view;
    public MaskedCharSequence (Cocos2dxGLSurfaceView view, CharSequence text) {
        this.view = view;
        this.text = text;
    }
    @Override
    public char charAt(int i) {
        return '*';
    }

    @Override
    public int length() {
        return text.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return text.subSequence(start, end);
    }

    private CharSequence text;
}
