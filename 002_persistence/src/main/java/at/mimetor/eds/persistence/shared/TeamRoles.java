/*
 * Lists four team roles, each carrying a German display name that getName returns in place of the
 * constant name.
 */
package at.mimetor.eds.persistence.shared;

public enum TeamRoles {
    LESER ("Leser"),
    BEARB ("Bearbeiter"),
    PUSER ("PowerUser"),
    TEAM_ADMIN ("TeamAdmin");
    
   private String roleName;
    
    private TeamRoles(String roleName) {
        this.roleName = roleName;
    }
    
    public String getName() {
        return this.roleName;
    }
}
