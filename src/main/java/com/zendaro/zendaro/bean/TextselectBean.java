/*
 * A text label paired with a selection flag that starts false; both change only through the
 * setters.
 */
package com.zendaro.zendaro.bean;

import java.io.Serializable;

/**
 * 可选中的文字项
 */
public class TextselectBean implements Serializable {
    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
