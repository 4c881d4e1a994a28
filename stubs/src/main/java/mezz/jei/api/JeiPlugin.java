// Stand-in of JEI's plugin annotation: marks the classes havenhost.JeiHost loads.
package mezz.jei.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JeiPlugin {}
