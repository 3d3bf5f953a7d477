/*
 * Declares DomainRef for the tag reader, an empty class with no members.
 */
package monitorapi.reader.tag

class DomainRef
