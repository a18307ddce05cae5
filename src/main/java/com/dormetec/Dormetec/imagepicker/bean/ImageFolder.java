/*
 * Serializable record of one media folder: name, id, cover path, its ImageItem list and a size
 * count.
 */
package com.dormetec.Dormetec.imagepicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable{

    public String bucketName; //当前文件夹的名字
    public String bucketId;
    public String coverPath;
    public ArrayList<ImageItem> images; //当前文件夹下所有图片的集合

    public int size;

    public ImageFolder(){

    }

}
