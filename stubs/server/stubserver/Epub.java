package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the server STAND-IN: builds an issue's EPUB from its catalogue articles, in the
 * plainest form of the format: the mimetype, the container pointing at the package file, and
 * one XHTML chapter per article in spine order, whose head names its section, its pages and its
 * region on its first page (x, y, width, height as fractions of the page).
 */
final class Epub {

    private Epub() {
    }

    /** Each article: page from, page to, title, HTML, section. */
    static byte[] build(String titleName, String issueName, List<String[]> articles) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry first = new ZipEntry("mimetype");
            first.setMethod(ZipEntry.STORED);
            first.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            first.setCrc(crc.getValue());
            zip.putNextEntry(first);
            zip.write(mimetype);
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?>\n"
                    + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"ops/content.opf\" media-type=\"application/oebps-package+xml\"/>"
                    + "</rootfiles></container>");
            StringBuilder manifest = new StringBuilder();
            StringBuilder spine = new StringBuilder();
            for (int i = 0; i < articles.size(); i++) {
                String[] a = articles.get(i);
                String file = "article" + (i + 1) + ".xhtml";
                manifest.append("<item id=\"a").append(i + 1).append("\" href=\"").append(file)
                        .append("\" media-type=\"application/xhtml+xml\"/>");
                spine.append("<itemref idref=\"a").append(i + 1).append("\"/>");
                put(zip, "ops/" + file, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                        + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + a[2] + "</title>"
                        + "<meta name=\"pages\" content=\"" + a[0] + "-" + a[1] + "\"/>"
                        + "<meta name=\"section\" content=\"" + a[4] + "\"/>"
                        + "<meta name=\"region\" content=\"0.05,0.05,0.9,0.4\"/></head>"
                        + "<body><h1>" + a[2] + "</h1>" + a[3] + "</body></html>");
            }
            put(zip, "ops/content.opf", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                    + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + titleName + " " + issueName
                    + "</dc:title></metadata><manifest>" + manifest + "</manifest><spine>" + spine + "</spine></package>");
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
