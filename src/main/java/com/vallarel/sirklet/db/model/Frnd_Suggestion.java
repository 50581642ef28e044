/*
 * Row holder for a friend suggestion, with type, invitation text, send target, date String, read
 * flag and outbox fields, keyed by _id.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frnd_Suggestion {

    /**
     * Field names differ from their columns here: TYPE is bound to SuggestionTypeId and SEND_TYPE
     * to SendTo.
     */
    @AnnoColumn(name = "SuggestionTypeId")
    public int TYPE;

    @AnnoColumn(name = "SuggestionInvitation")
    public String INVITATION;

    @AnnoColumn(name = "SendTo")
    public int SEND_TYPE;

    @AnnoColumn(name = "SuggestionDate")
    public String SUGGESTION_DATE;

    @AnnoColumn(name = "OutBoxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name = "ReadStatus")
    public int READ_STATUS;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(isPK=true,name="_id")
    public int ID;

}
