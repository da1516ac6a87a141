/*
 * Names the folder under the public Pictures directory that ImageSaver.save writes downloaded
 * images into.
 */
package com.galsaren.app.devilpage.utils;

public class Consts {

    public static final String IMAGES_DIR = "devilpagenewsimages";

    public static final String getImageDir() {
        return IMAGES_DIR;
    }
}
