package com.garlatia.hbhforworkers.taskmodule.recycler.model;

/**
 * Marker row placed above the orders waiting for today's arrival confirmation. It carries no
 * data; its provider draws a fixed tip.
 */
public class ItemArriveConfirmTipModel {
}
