package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

/**
 * An invoice type the facilitator may choose: its name, tax rate (numeric text, e.g. "0.06") and
 * the remark shown under the choice.
 */
public class ReceiptType {
    private String typeName;
    private String taxRate;
    private String remarks;

    /**
     * A type known by name only, as when an existing invoice is edited.
     */
    public ReceiptType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public String getRemarks() {
        return remarks;
    }
}
