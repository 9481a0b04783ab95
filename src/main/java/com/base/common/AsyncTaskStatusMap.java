/*
 * Declares a package-private class that has no members of its own.
 */
package com.base.common;

class AsyncTaskStatusMap {
}
