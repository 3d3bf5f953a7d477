/*
 * Declares DomainRef for the comment reader, an empty class with no members.
 */
package monitorapi.reader.comment

class DomainRef
