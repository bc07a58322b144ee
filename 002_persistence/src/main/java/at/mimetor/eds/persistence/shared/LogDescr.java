/*
 * Holds fixed German description texts, grouped by area: general actions, team management, admin
 * deletions and substitute actions. Because the fields are public static final Strings initialised
 * with literals, they are compile-time constants. Java inlines them into every class that uses
 * them, so a changed text only shows up after those classes are recompiled as well.
 */
package at.mimetor.eds.persistence.shared;

public class LogDescr {
	//general
    public final static String CREATE_TEAM = "Team erstellt";
    /**
     * Covers both the manual creation and the saving of a user in one text.
     */
    public final static String CREATE_USER_MANUALLY =  "Benutzer manuell erstellt/gespeichert";

    //teammanagement
    public final static String ADD_USER_TO_TEAM = "User wurde einem Team hinzugefügt";
    public final static String EDIT_TEAM        = "Team wurde bearbeitet";
    public final static String EDIT_USER_TEAM_DETAILS                       = "UserTeamDetail wurde bearbeitet";
    /**
     * The two UTD texts mark user-team details that were changed as a consequence of a team's new
     * end date or new start date, not edited directly.
     */
    public final static String EDIT_USER_TEAM_DETAILS_BYTEAM_ENDDATE        = "UTD-bearbeitet,wegen neuem Teamenddatum";
    public final static String EDIT_USER_TEAM_DETAILS_BYTEAM_STARTDATE      = "UTD-bearbeitet,wegen neuem Teamstartdatum";
    public final static String DEACTIVATE_USER_FROM_TEAM  = "User wurde deaktiviert";
    public final static String ACTIVATE_USER_FROM_TEAM    = "User wurde aktiviert";


    //TrADM
    public final static String DELETE_UTD_FROM_ADMIN       = "GELÖSCHT: userTeamDeltails von ADMIN/TRADM/TRINF wurden gelöscht";
    /**
     * Unlike the UTD deletion text above, this one names only ADMIN/TRADM as the deleting roles.
     */
    public final static String DELETE_SUBSTITUTES_FROM_ADMIN  = "GELÖSCHT: Substitutes wurden von ADMIN/TRADM gelöscht";


    //Substitute
    public final static String SUBSTITUTE_ADDED       = "Vertretung für :";
    /**
     * The texts from here down are kept apart by who acted: the substitute's own state changes,
     * then the actions done in representation, which begin with "in Vertretung:".
     */
    public final static String SUBSTITUTE_ACTIVATED   = "Vertretung wurde aktiviert";
    public final static String SUBSTITUTE_DEACTIVATED = "Vertretung wurde vom Anwender deaktiviert";
    public final static String SUBSTITUTE_DELETED     = "Vertretung wurde gelöscht (flag in db)";
    public final static String SUBSTITUTE_SEND_DELIVERY = "in Vertretung: Dokument wurde versendet";
    public final static String SUBSTIUTE_SEND_DELIVERY_SERIESY = "in Vertretung: Serienbrief wurdeversendet";
    public final static String SUBSTITUTE_CHECKDELIVERY = "in Vertretung: Erreichbarkeit wurde geprüft";
    public final static String SUBSTITUTE_SIGN_DOCUMENT = "in Vertretung: Dokument wurde signiert";
    public final static String SUBSTITUTE_ARCHIVE_DOCUMENT = "in Vertretung: Dokument wurde archiviert";
    /**
     * Ends with "S_ID:", so it reads as a prefix for a value placed after it.
     */
    public final static String SUBSTITUTE_DELETED_INREPRESENTATION = "in Vertretung: Vertretung wurde gelöscht (flag in db) representation S_ID:";
}
