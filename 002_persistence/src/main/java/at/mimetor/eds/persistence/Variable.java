/*
 * JPA entity for table VARIABLE, where each row belongs to one bcId and carries a typed, grouped
 * value. The id comes from the sequence seq_variable on persist. The value is the only column that
 * can be changed after insert; every other column is fixed once written. The named query getByBCId
 * returns all variables of one bcId.
 */
package at.mimetor.eds.persistence;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@NamedQueries({
        @NamedQuery(name = "Variable.getByBCId",
                query = "SELECT v FROM Variable v WHERE v.bcId = :bcId")
})
@Table(name = "VARIABLE")
public class Variable {
    // allocationSize 1 makes each persisted row draw its own sequence value, matching a database
    // sequence that steps by 1.
    @Id
    @SequenceGenerator(name = "variableSeq", sequenceName = "seq_variable", allocationSize = 1, initialValue = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "variableSeq")
    @Column(name = "V_ID")
    private long id;
    // bcId cannot be updated, so attaching a variable to another bcId takes a new row.
    @Column(name = "BC_ID", nullable = false, updatable = false)
    private long bcId;
    @Column(name = "V_TYPE", length = 20,  nullable = false, updatable = false)
    private String type;
    @Column(name = "V_GROUP", length = 10,  nullable = false, updatable = false)
    private String group;
    // The only updatable column: at most 256 characters and never null.
    @Column(name = "V_VALUE", length = 256,  nullable = false, updatable = true)
    private String value;
    @Column(name = "V_VALUE_TYPE", length = 10,  nullable = false, updatable = false)
    private String valueType;
    // valueFormat is the one column that may stay null.
    @Column(name = "V_VALUE_FORMAT", length = 10,  nullable = true, updatable = false)
    private String valueFormat;

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public long getBcId() {
        return bcId;
    }

    public void setBcId(final long bcId) {
        this.bcId = bcId;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(final String valueType) {
        this.valueType = valueType;
    }

    public String getValueFormat() {
        return valueFormat;
    }

    public void setValueFormat(final String valueFormat) {
        this.valueFormat = valueFormat;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(final String group) {
        this.group = group;
    }
}
