package com.dormetec.Dormetec.view.fragment.more.Account.adapter;

/**
 * One third-party account row: its name, whether it may be unbound (status 1) and whether it is
 * bound (1).
 */
public class AccountUnbindingItem {
    private String name;
    private int status;
    private int bound;

    public AccountUnbindingItem(String name, int status, int bound) {
        this.name = name;
        this.status = status;
        this.bound = bound;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBound() {
        return bound;
    }

    public void setBound(int bound) {
        this.bound = bound;
    }

    public int getBindState() {
        return bound;
    }
}
