/*
 * Has no setters: the constructor sets all six fields once, and they are only read through the
 * getters.
 */
package com.dalrivel.bladeinspectionapp.rest.dto;

/**
 * Request body asking the server for a new account.
 */
public class RequestAccessData {

    private String email;
    private String firstName;
    private String lastName;
    private String phone;
    private String password;
    private String confirmPassword;

    /**
     * The arguments run email, first name, last name, phone, password, confirm password. All are
     * strings, so a wrong order still compiles. The two passwords are stored as given, with no
     * check here that they match.
     */
    public RequestAccessData(String email, String firstName, String lastName, String phone, String password, String confirmPassword) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.password = password;
        this.confirmPassword = confirmPassword;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }
}
