/*
 * Declares transform(stat, logininsubs, bundle); LoginActivity implements it and ignores the
 * bundle.
 */
package com.didi.one.login;

import android.os.Bundle;

public interface TransformListener {
    public void transform(int stat, int logininsubs, Bundle bundle);
}
