/*
 * Data access for notification check results: insert one and get its id back, update one, or list
 * checks newer than a given time.
 */
package net.ralteria.db.dao;

import java.util.List;

import net.ralteria.db.entity.NotificationCheckResultEntity;

public interface NotificationCheckResultDao {

    long insert(NotificationCheckResultEntity result);

    void update(NotificationCheckResultEntity result);

    /** The checks started after the given time, newest first. */
    List<NotificationCheckResultEntity> findNotifications(long since);
}
