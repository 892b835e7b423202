/*
 * Carries one int tab number, set by the constructor and read only through getTabNumber.
 */
package com.dalrivel.bladeinspectionapp.eventbus;

public class ChangeViewPagerTabEvent {

    private int tabNumber;

    public ChangeViewPagerTabEvent(int tabNumber) {
        this.tabNumber = tabNumber;
    }

    public int getTabNumber() {
        return tabNumber;
    }
}
