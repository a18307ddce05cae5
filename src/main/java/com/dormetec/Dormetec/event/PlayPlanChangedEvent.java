/*
 * Carries a play plan rule change to EventBus subscribers: a type, add and delete flags, a
 * position and the rule itself. The two four-argument constructors copy index into position too,
 * so getIndex and getPosition agree; the five-argument one sets only position, leaving index at 0.
 */
package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.http.response.myClock.PlayPlanDateRuleBean;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PlayPlanChangedEvent {
    public int type;
    public Object rule;
    public boolean add;
    public int index;
    public boolean delete;
    public int position;

    public PlayPlanChangedEvent(int type, boolean add, int index, Object rule) {
        this.type = type;
        this.add = add;
        this.index = index;
        this.position = index;
        this.rule = rule;
    }

    /**
     * Leaves index at 0; the other two constructors leave delete false.
     */
    public PlayPlanChangedEvent(int type, boolean add, boolean delete, int position, Object rule) {
        this.type = type;
        this.add = add;
        this.delete = delete;
        this.position = position;
        this.rule = rule;
    }

    /**
     * Chosen over the Object overload when the rule's static type is PlayPlanDateRuleBean; it
     * stores the rule the same way.
     */
    public PlayPlanChangedEvent(int type, boolean add, int index, PlayPlanDateRuleBean rule) {
        this.type = type;
        this.add = add;
        this.index = index;
        this.position = index;
        this.rule = rule;
    }

    public int getType() {
        return type;
    }

    public Object getRule() {
        return rule;
    }

    public boolean isAdd() {
        return add;
    }

    public int getIndex() {
        return index;
    }

    public boolean isDelete() {
        return delete;
    }

    public int getPosition() {
        return position;
    }

    /** The rule the editor saved: posters hand it in as the rule. */
    public Object getData() {
        return rule;
    }
}
