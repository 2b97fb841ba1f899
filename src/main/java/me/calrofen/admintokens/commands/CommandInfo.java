package me.calrofen.admintokens.commands;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
 * Describes a sub-command of /token: what it does, its arguments and the names it is typed as
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface CommandInfo {

	String description();

	String usage();

	String[] aliases();

}
