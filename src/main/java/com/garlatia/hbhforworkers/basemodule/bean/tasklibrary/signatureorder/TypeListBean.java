package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder;

import java.io.Serializable;
import java.util.List;

/**
 * A kind of signature form (type 1 installing despite unfit conditions, 2 extra charges), its name
 * and the entries the worker may choose on it.
 */
public class TypeListBean implements Serializable {
    private int type;
    private String name;
    private List<OptionListBean> optionList;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<OptionListBean> getOptionList() {
        return optionList;
    }

    /**
     * One entry of a form: its id, text and, for type 2, its price.
     */
    public static class OptionListBean implements Serializable {
        private String id;
        private String name;
        private String price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
