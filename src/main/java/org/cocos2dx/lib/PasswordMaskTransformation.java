/*
 * Password transformation that shows text through a MaskedCharSequence, so every char appears as
 * '*' while the edit text keeps the real characters.
 */
package org.cocos2dx.lib;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/*package*/ class PasswordMaskTransformation extends PasswordTransformationMethod {
    final Cocos2dxGLSurfaceView view;

    PasswordMaskTransformation(Cocos2dxGLSurfaceView view) {
        super();
        this.view = view;
    }

    @Override
    public CharSequence getTransformation(CharSequence charSequence, View view) {
        return new MaskedCharSequence(this.view, charSequence);
    }
}
