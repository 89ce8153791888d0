// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see RongIMClientWrapper.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a message type on the wire (value) and how it is kept (flag): bit ISPERSISTED stores it in
 * its conversation, bit ISCOUNTED also counts it as unread when received.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageTag {
	int NONE = 0;
	int ISPERSISTED = 1;
	int ISCOUNTED = 2;

	String value();

	int flag() default ISPERSISTED | ISCOUNTED;
}
