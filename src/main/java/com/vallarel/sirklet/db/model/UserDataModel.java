/*
 * Extends User with name, ID number, GPS, email validation and question columns, so one instance
 * carries every User column plus these.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class UserDataModel extends User{

    @AnnoColumn(name = "LastName")
    public String LAST_NAME;

    @AnnoColumn(name = "FirstName")
    public String FIRST_NAME;

    @AnnoColumn(name = "IdNumber")
    public String ID_NUMBER;

    @AnnoColumn(name = "GPSCoordinate")
    public String GPS_COORDINATE;

    @AnnoColumn(name = "LastGPSUpdateDate")
    public String LAST_GPS_UPDATE_DATE;

    /**
     * The column is spelled OutBoxStatus here, while UserDataAvailableStatus and
     * UserDataVisibility use OutboxStatus.
     */
    @AnnoColumn(name = "OutBoxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(name = "EmailValidation")
    public int EMAIL_VALIDATION;

    @AnnoColumn(name = "SelectedQuestion")
    public String SELECTED_QUESTION;

    public UserDataModel(){}

}
