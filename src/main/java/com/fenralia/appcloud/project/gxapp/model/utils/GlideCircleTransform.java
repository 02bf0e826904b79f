package com.fenralia.appcloud.project.gxapp.model.utils;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/** Cuts an image to its circle. */
public class GlideCircleTransform extends CircleCrop {
}
