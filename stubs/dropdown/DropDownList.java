// Stand-in for appcompat's drop-down list view (library internal; only SpinnerSelectionListener's library kind uses it).
package dropdown;

public class DropDownList {
    public void setListSelectionHidden(boolean hidden) { }
}
