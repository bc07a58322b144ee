/*
 * JPA entity holding per-mandant settings in table MANDANTCONFIG: two flags, archive and sign,
 * keyed by a mandant of up to 10 characters. Since mandant is the id, the getByMandant query
 * yields at most one row, and only the two flags can be changed after insert.
 */
package at.mimetor.eds.persistence;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@NamedQueries({
        @NamedQuery(name = "MandantConfig.getByMandant", query = "SELECT mc FROM MandantConfig mc WHERE mc.mandant = :mandant")
})
@Table(name = "MANDANTCONFIG")
public class MandantConfig {
	@Id
	@Column(name = "MANDANT", length=10, nullable = false, updatable = false)
	private String mandant;
	@Column(name = "ARCHIVE", nullable = false, updatable = true)
	private boolean archive;
	@Column(name = "SIGN", nullable = false, updatable = true)
	private boolean sign;

	public String getMandant() {
		return mandant;
	}
	public void setMandant(String mandant) {
		this.mandant = mandant;
	}
	public boolean isArchive() {
		return archive;
	}
	public void setArchive(boolean archive) {
		this.archive = archive;
	}
	public boolean isSign() {
		return sign;
	}
	public void setSign(boolean sign) {
		this.sign = sign;
	}

}
