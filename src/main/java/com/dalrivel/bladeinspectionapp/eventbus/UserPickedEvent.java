/*
 * Holds the CompanyUser passed to the constructor; setCompanyUser can replace it later, so readers
 * see whichever value was set last.
 */
package com.dalrivel.bladeinspectionapp.eventbus;

import com.dalrivel.bladeinspectionapp.model.CompanyUser;

public class UserPickedEvent {

    private CompanyUser companyUser;

    public UserPickedEvent(CompanyUser user){
        this.companyUser = user;
    }

    public CompanyUser getCompanyUser() {
        return companyUser;
    }

    public void setCompanyUser(CompanyUser companyUser) {
        this.companyUser = companyUser;
    }
}
