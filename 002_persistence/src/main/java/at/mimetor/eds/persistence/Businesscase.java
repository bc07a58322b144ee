/*
 * JPA entity for one business case row in BUSINESSCASE, with its variables loaded eagerly whenever
 * a case is read. The id comes from seq_businesscase, one value at a time. Mandant, traeger, type,
 * descr, gz and kst are written only on insert, because their columns are marked not updatable;
 * created and teamId can still change on update. BusinesscaseService persists these objects, links
 * each variable to the case id, and returns them from its native search queries.
 */
package at.mimetor.eds.persistence;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "BUSINESSCASE")
public class Businesscase {
    private static final int COL_BC_GZ_LENGTH = 256;
    private static final int COL_BC_KST_LENGTH = 256;

    /**
     * Primitive long, so a new, unsaved case reads 0 until persistence assigns the sequence value.
     */
    @Id
    @SequenceGenerator(name = "businesscaseSeq", sequenceName = "seq_businesscase", allocationSize = 1, initialValue = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "businesscaseSeq")
    @Column(name = "BC_ID")
    private long id;
    @Column(name = "BC_MANDANT", length = 10, nullable = false, updatable = false)
    private String mandant;
    @Column(name = "BC_TRAEGER", length = 2, nullable = false, updatable = false)
    private String traeger;
    @Column(name = "BC_TYPE", length = 10, nullable = false, updatable = false)
    private String type;
    @Column(name = "BC_DESCR", length = 100, nullable = true, updatable = false)
    private String descr;
    /**
     * Not nullable, so created must be set before saving; search filters on it compare by calendar
     * day only.
     */
    @Column(name = "BC_CREATED", nullable = false)
    private Date created;
    /**
     * Nullable Long, unlike id, so a case without a team stores NULL rather than 0.
     */
    @Column(name = "BC_T_ID", nullable = true)
    private Long teamId;
    @Column(name = "BC_GZ", length = COL_BC_GZ_LENGTH, nullable = true, updatable = false)
    private String gz;
    @Column(name = "BC_KST", length = COL_BC_KST_LENGTH, nullable = true, updatable = false)
    private String kst;

    /**
     * The BC_ID join column lives in the variable table; BusinesscaseService.save also sets each
     * variable's bcId explicitly before persisting it.
     */
    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "BC_ID")
    private List<Variable> variables;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMandant() {
        return mandant;
    }

    public void setMandant(String mandant) {
        this.mandant = mandant;
    }

    public String getTraeger() {
        return traeger;
    }

    public void setTraeger(String traeger) {
        this.traeger = traeger;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public List<Variable> getVariables() {
        return variables;
    }

    public void setVariables(List<Variable> variables) {
        this.variables = variables;
    }

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public String getGz() {
        return gz;
    }

    public void setGz(String gz) {
        this.gz = gz;
    }

    public String getKst() {
        return kst;
    }

    public void setKst(String kst) {
        this.kst = kst;
    }
}
