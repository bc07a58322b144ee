/*
 * JPA entity holding one binary payload attached to a business case through bcId, with its id
 * drawn from seq_data one value at a time. The two named queries list a case's rows by ascending
 * id or fetch one row by id; BusinesscaseService uses the first in getBlobs. Only the value column
 * is updatable, so after insert a row can change nothing but its bytes.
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
    @NamedQuery(name = "Data.getByBCId", query = "SELECT d FROM Data d WHERE d.bcId = :bcId order by d.id asc")
    , @NamedQuery(name = "Data.getById", query = "SELECT d FROM Data d WHERE d.id = :id")
})
@Table(name = "DATA")
public class Data {

    @Id
    @SequenceGenerator(name = "dataSeq", sequenceName = "seq_data", allocationSize = 1, initialValue = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "dataSeq")
    @Column(name = "D_ID")
    private long id;
    // Primitive, so it stays 0 until BusinesscaseService.save copies the parent case's id into it.
    @Column(name = "BC_ID", nullable = false, updatable = false)
    private long bcId;
    @Column(name = "D_TYPE", length = 20, nullable = false, updatable = false)
    private String type;
    @Column(name = "D_GROUP", length = 10, nullable = false, updatable = false)
    private String group;
    @Column(name = "D_VALUE", nullable = false, updatable = true)
    private byte[] value;
    @Column(name = "D_VALUE_TYPE", length = 64, nullable = false, updatable = false)
    private String valueType;
    @Column(name = "D_VALUE_NAME", length = 128, nullable = false, updatable = false)
    private String valueName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBcId() {
        return bcId;
    }

    public void setBcId(long bcId) {
        this.bcId = bcId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        // The array is copied on the way in, so later edits to the caller's array do not reach the
        // entity; getValue hands back the stored array itself.
        this.value = value == null ? null : value.clone();
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
