package com.garlatia.hbhforworkers.subworkermodule.recycler.model.receipt;

/**
 * Header row of the receipt list (write a receipt yourself, have one written, look at a sample).
 * It carries no data: the row is the same for every user.
 */
public class ReceiptHeadModel {
}
