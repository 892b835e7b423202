/*
 * Stores the users known on this device per server URL and checks logins against them through
 * ORMLite. Both login and addOrUpdateUser put passwords through Hash.md5 and then Hash.sha256, so
 * stored values are compared in that form. Both methods find users through getByLogin. The
 * credential sync replaces the whole table inside one transaction. Database errors are rethrown as
 * IllegalStateException.
 */
package com.dalrivel.bladeinspectionapp.dao.entity;

import android.util.Log;

import com.dalrivel.bladeinspectionapp.entity.User;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger;
import com.dalrivel.bladeinspectionapp.rest.dto.UserCredentialData;
import com.dalrivel.bladeinspectionapp.utils.Hash;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class UserDaoImpl extends BaseDaoImpl<User, Integer> {

    private static final String TAG = "UserDaoImpl";

    private Logger logger = Logger.Companion.newInstance(null);
    private static final String EMPTY = "";

    public UserDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, User.class);
    }

    /**
     * Returns true only when a user with this login exists for this URL and its stored value
     * equals sha256(md5(password)). On success the login and password go to the preference
     * manager; on failure nothing is written.
     */
    public boolean login(String login, String password, String url) {
        User user = getByLogin(login, url);
        if (user != null && user.getPassword().equals(Hash.sha256(Hash.md5(password)))) {
            ManagerFactory.getPrefManager().setUserName(login);
            ManagerFactory.getPrefManager().setPassword(password);
            return true;
        }
        return false;
    }

    /**
     * Matches on both login and url, so the same login on two servers is two separate rows.
     * queryForFirst yields null when nothing matches.
     */
    public User getByLogin(String login, String url) {
        try {
            return queryBuilder().where().eq("login", login).and().eq("url", url).queryForFirst();
        } catch (SQLException e) {
            logger.logError(e, "getByLogin" + Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public void deleteAll() {
        try {
            deleteBuilder().delete();
        } catch (SQLException e) {
            android.util.Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    public void saveUserCredentialsTransactional(List<UserCredentialData> dtos) {
        // A null list changes nothing. Otherwise clearing and re-creating run in one transaction,
        // so a failing create rolls back the delete and the old users stay.
        if (dtos != null) {
            try {
                TransactionManager.callInTransaction(getConnectionSource(), (Callable<Void>) () -> {
                    deleteBuilder().delete();

                    for (UserCredentialData dto : dtos) {
                        // Each row gets the DTO password as given and the server URL current at
                        // call time. login compares against the MD5-then-SHA-256 form, so the DTO
                        // value is expected in that form.
                        create(new User(dto.getUsername(), dto.getPassword(), PrefUtils.getInstance().getServerUrl()));
                    }
                    return null;
                });
            } catch (SQLException e) {
                android.util.Log.e(TAG, Log.getStackTraceString(e));
                throw new IllegalStateException(e);
            }
        }
    }

    public void addOrUpdateUser(String login, String password, String url) {
        try {
            // The lookup and the create-or-update share one transaction, so the existence check
            // and the write go together.
            TransactionManager.callInTransaction(getConnectionSource(), (Callable<Void>) () -> {
                User user = getByLogin(login, url);
                if (user == null) {
                    user = new User(login, Hash.sha256(Hash.md5(password)), url);
                    create(user);
                } else {
                    user.setPassword(Hash.sha256(Hash.md5(password)));
                    update(user);
                }
                return null;
            });
        } catch (SQLException e) {
            logger.logError(e, "addOrUpdateUser " + Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }
}
