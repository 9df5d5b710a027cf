package com.mivorio.dev716924.app816071;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
    @Override
    public final void a(GlideBuilder builder)
    {
		// Decodes images as 32-bit ARGB_8888, 4 bytes per pixel, e.g. 1080x1920 is about 8.3 MB.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
