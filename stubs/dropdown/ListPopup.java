// Stand-in for appcompat's list popup window (library internal; only SpinnerSelectionListener's library kind uses it).
package dropdown;

public class ListPopup {
    public DropDownList dropDownList;
}
