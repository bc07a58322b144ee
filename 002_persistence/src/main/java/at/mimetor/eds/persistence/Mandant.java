/*
 * JPA entity for table MANDANT that pairs a mandant with a code. The two columns together form the
 * primary key, so one mandant may hold many codes and one code may appear under many mandants, but
 * each pair exists only once. The nested Key class serves as the id class, and the named queries
 * look rows up by either column or by both.
 */
package at.mimetor.eds.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * enables mapping between mandant and reference-code for each client, each option has to be unique for each unique mandant
 */
@Entity
@NamedQueries({
        // Because code alone is not the key, getByCode and getByMandant can return several rows,
        // while getByCodeAndMandant matches at most one.
        @NamedQuery(name = "Mandant.getByCode", query = " SELECT m FROM Mandant m WHERE m.code = :code"),
        @NamedQuery(name = "Mandant.getByMandant", query = " SELECT m FROM Mandant m WHERE m.mandant = :mandant"),
        @NamedQuery(name = "Mandant.getByCodeAndMandant", query = " SELECT m FROM Mandant m WHERE m.code = :code and m.mandant = :mandant")
})
@Table(name = "MANDANT")
@IdClass(Mandant.Key.class)
public class Mandant {
	// Id class: its field names and types must match the two @Id fields of the entity, as JPA
	// requires for an @IdClass, and it must be Serializable.
	public static class Key implements Serializable {
		private static final long serialVersionUID = -2169336448634941170L;

		protected String mandant;
		protected String code;

		/**
		 * Combines both fields with the usual prime 31, counting null as 0, so two keys that are
		 * equal by equals also hash alike.
		 */
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((code == null) ? 0 : code.hashCode());
			result = prime * result + ((mandant == null) ? 0 : mandant.hashCode());
			return result;
		}

		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// The exact class check means an instance of a subclass never equals a plain Key.
			if (getClass() != obj.getClass())
				return false;
			final Key other = (Key) obj;
			if (code == null) {
				if (other.code != null)
					return false;
			} else if (!code.equals(other.code))
				return false;
			if (mandant == null) {
				if (other.mandant != null)
					return false;
			} else if (!mandant.equals(other.mandant))
				return false;
			return true;
		}
	}

	// Both key columns are updatable=false, so moving a row to another mandant or code takes a
	// delete and a new insert.
	@Id
	@Column(name = "MANDANT", nullable = false, updatable = false)
	private String mandant;
	@Id
	@Column(name = "CODE", nullable = false, updatable = false)
	private String code;


	public String getMandant() {
		return mandant;
	}

	public void setMandant(String mandant) {
		this.mandant = mandant;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
