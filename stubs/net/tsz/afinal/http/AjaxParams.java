// Small replacement for the afinal library: request parameters (the callers only hold one).
package net.tsz.afinal.http;

/**
 * Holds no parameters and has no put methods, unlike afinal's AjaxParams.
 */
public class AjaxParams {
}
