/*
 * Package-private class with no members.
 */
package com.welvetec.yueqiu.activity.team;

class TeamUtils {
}
