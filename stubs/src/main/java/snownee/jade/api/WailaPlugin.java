// Stand-in of Jade's plugin annotation: marks the classes havenhost.JeiHost loads.
package snownee.jade.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WailaPlugin {}
