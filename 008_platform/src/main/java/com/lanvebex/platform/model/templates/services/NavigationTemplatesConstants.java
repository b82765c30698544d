/*
 * Shared string keys for reading the attribute maps that navigation queries return, where from.
 * and to. keys describe a connection's ends, plus two enums: Comparator, which renders each
 * comparison as a query-language or URL operator, and Operator for AND and OR.
 */
package com.lanvebex.platform.model.templates.services;

public class NavigationTemplatesConstants {

	public final static String LEVEL = "level";
	public final static int ALL_OBJECTS = 0;
	public static final String ATTR_M1ID = "id";
	public static final String ATTR_KIND = "kind";
	public static final String ATTR_TYPE = "type";
	public static final String ATTR_PHYSICALID = "physicalid";
	public static final String ATTR_LOGICALID = "logicalid";
	public static final String ATTR_MAJORID = "majorid";
	public static final String ATTR_CESTAMP = "cestamp";
	public static final String ATTR_INTERFACE = "interface";
	public static final String ATTR_NAME = "name";
	public static final String ATTR_REVISION = "revision";
	public static final String ATTR_PROXYSTAMP = "proxystamp";
	public static final String ATTR_UPDATESTAMP = "updatestamp";
	/**
	 * The navigation services read the to.* and from.* physical id and type keys from a
	 * connection's attribute map to build the identifiers of its two ends.
	 */
	public static final String ATTR_TOPHYSICALID = "to.physicalid";
	public static final String ATTR_FROMPHYSICALID = "from.physicalid";
	public static final String ATTR_FROMTYPE = "from.type";
	public static final String ATTR_TOTYPE = "to.type";
	public static final String ATTR_CONTENTURL = "contenturl";
	public static final String ATTR_BRANCH = "attachedbranch";
	public static final String ATTR_FULLCONTENTURL = "fullcontenturl";
	public static final String ATTR_TOCONTENTURL = "to.contenturl";
	public static final String ATTR_FROMCONTENTURL = "from.contenturl";
	public static final String ATTR_TOBRANCH = "to.attachedbranch";
	public static final String ATTR_FROMBRANCH = "from.attachedbranch";

	public static final String ATTR_ID = "computed_id";
	public static final String ATTR_SERVICE = "service";

	/**
	 * Each constant carries a code from 1 to 3, and both toMQL and toUrl switch on it, so a new
	 * constant needs a case in each or it renders as an empty string.
	 */
	public static enum Comparator {
		LIKE(1), EQUAL(2), IN(3);

		private final int _comparator;

		private Comparator(int comp) {
			_comparator = comp;
		}

		/**
		 * IN is the only constant whose forms differ: "smatchlist" here but "##" in toUrl.
		 */
		public String toMQL() {
			switch (_comparator) {
			case 1:
				return "~~";
			case 2:
				return "==";
			case 3:
				return "smatchlist";
			default:
				return "";
			}
		}

		public String toUrl() {
			switch (_comparator) {
			case 1:
				return "~~";
			case 2:
				return "==";
			case 3:
				return "##";
			default:
				return "";
			}
		}

	}

	public static enum Operator {
		AND, OR
	};
}
