package com.garlatia.hbhforworkers.basemodule.bean;

import java.util.List;

/**
 * Menu entries of the grid screens (foreman main screen, sub-worker main screen, check-in
 * transition). Only the entry type Data is used.
 */
public class CategoryBean {

    /**
     * One menu entry: a title with its icon and badge count, or a group of order lines.
     */
    public static class Data {
        private String title;
        private Integer resDrawble;
        private String numCount;
        private List<String> orderItems;

        public Data(String title, Integer resDrawble, String numCount) {
            this.title = title;
            this.resDrawble = resDrawble;
            this.numCount = numCount;
        }

        public Data(List<String> orderItems) {
            this.orderItems = orderItems;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Drawable resource id of the icon, handed to Glide.
         */
        public Integer getResDrawble() {
            return resDrawble;
        }

        /**
         * Badge count as text; empty when the entry has none.
         */
        public String getNumCount() {
            return numCount;
        }

        public List<String> getOrderItems() {
            return orderItems;
        }
    }
}
