package com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist;

/**
 * An empty "add a picture" slot in a horizontal picture row.
 */
public class ImgAddModel {
}
