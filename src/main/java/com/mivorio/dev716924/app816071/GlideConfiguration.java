/*
 * Sets Glide's preferred decode format to ARGB_8888, which gives full-colour bitmaps with alpha,
 * and registers no extra components.
 */
package com.mivorio.dev716924.app816071;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule
{
    @Override
    public final void applyOptions(Context context, GlideBuilder builder)
    {
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

    @Override
    public final void registerComponents(Context context, Glide glide)
    {
    }
}
