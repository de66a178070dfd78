// Stand-in for the list library's item animator holder info (an item's bounds before or after a
// layout).
package itemanim;

public class Callback {
}
