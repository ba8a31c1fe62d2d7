/*
 * Describes a serializable element: its kind, serial name and annotations, plus child elements
 * reached by index or, through getElementIndex, by name.
 */
package ad.size;

import java.util.List;

public interface ElementDescriptor {
    List getAnnotations();

    List getElementAnnotations(int i);

    ElementDescriptor getElementDescriptor(int i);

    int getElementIndex(String str);

    String getElementName(int i);

    int getElementsCount();

    SerialKind getKind();

    String getSerialName();

    boolean isElementOptional(int i);

    boolean isInline();

    boolean isNullable();
}
