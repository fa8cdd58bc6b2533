package com.welvanex.hangtime.view;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide's compiler makes GlideApp from this module; the app takes Glide's default options.
 */
@GlideModule
public final class HangtimeGlideModule extends AppGlideModule {
}
