// Stand-in for the media library's timestamp adjuster given to a section reader.
package extractor;

public interface Options {
}
