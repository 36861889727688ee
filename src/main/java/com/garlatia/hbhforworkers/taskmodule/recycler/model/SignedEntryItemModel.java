package com.garlatia.hbhforworkers.taskmodule.recycler.model;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.TypeListBean;

/**
 * One entry the worker may tick on a signature form, wrapping the form's option. The form type
 * (1 install despite conditions, 2 extra charge) decides whether the price is shown.
 */
public class SignedEntryItemModel {

    private TypeListBean.OptionListBean optionListBean;
    private int type;
    private boolean selected;

    public TypeListBean.OptionListBean getOptionListBean() {
        return optionListBean;
    }

    public void setOptionListBean(TypeListBean.OptionListBean optionListBean) {
        this.optionListBean = optionListBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSignedEntryId() {
        return optionListBean.getId();
    }

    public String getSignedEntry() {
        return optionListBean.getName();
    }

    public String getPrice() {
        return optionListBean.getPrice();
    }
}
