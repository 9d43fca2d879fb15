/*
 * Reuses all FundSecure behaviour unchanged and adds no members of its own.
 */
package EvroTo;

public class LowtaxSecure extends FundSecure {
}
