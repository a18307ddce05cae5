// Stand-in for xUtils 3's ImageOptions: only the default options, which load the image as it is.
package org.xutils.image;

public class ImageOptions {

    public static final ImageOptions DEFAULT = new ImageOptions();
}
