package com.dalrivel.bladeinspectionapp.entity;

import com.dalrivel.bladeinspectionapp.dao.entity.UserDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user known on this device for one server URL, kept for offline login. The password column
 * holds the hash (sha256 of md5 of the password), never the plain password.
 */
@DatabaseTable(tableName = "user", daoClass = UserDaoImpl.class)
public class User implements IEntity {

    public static final String FIELD_LOGIN = "login";
    public static final String FIELD_URL = "url";

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(columnName = FIELD_LOGIN)
    private String login;

    @DatabaseField(columnName = "password")
    private String password;

    @DatabaseField(columnName = FIELD_URL)
    private String url;

    public User() {
    }

    public User(String login, String password, String url) {
        this.login = login;
        this.password = password;
        this.url = url;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * There is no deleted column, so both isDeleted and setDeleted always throw
     * UnsupportedOperationException.
     */
    @Override
    public boolean isDeleted() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDeleted(boolean deleted) {
        throw new UnsupportedOperationException();
    }

    /**
     * A user belongs to no report.
     */
    @Override
    public Report getReport() {
        return null;
    }
}
