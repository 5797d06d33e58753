/*
 * Seeds the feed content provider from a bundled CSV asset and then removes retired feeds.
 * SetupStandardRss reads each CSV line and inserts a feed row only when no row with that line's
 * URL exists yet, so rows already present are left untouched. Feeds named in OptionalFeeds are
 * inserted disabled. After the whole file is imported, every URL in DeletedFeeds is looked up and
 * its row deleted, so a URL that is both in the CSV and in DeletedFeeds ends up inserted and then
 * removed in the same run.
 */
package org.garvavan.myanmarnews.free.setup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.garvavan.myanmarnews.free.provider.FeedData;

/**
 * Holds static feed lists and the one setup routine; it keeps no instance state.
 */
public class SetupRss {

    /**
     * Each entry is passed as the argument of the url=? selection during the delete pass, so a row
     * is removed only when its stored url matches the entry as a value. That is why the http and
     * https, www and non-www, and literal &amp; forms are listed separately. Repeated entries are
     * harmless: the second lookup finds no row and deletes nothing.
     */
    public static String[] DeletedFeeds = {         
         "http://popularmyanmar.com/mpaper/category/internal-news/feed/"
        ,"http://popularmyanmar.com/mpaper/category/international-news/feed/"
        ,"http://popularmyanmar.com/mpaper/category/localart-news/feed/"
        ,"http://popularmyanmar.com/mpaper/category/latest-news/feed/"
        ,"http://feeds.feedburner.com/Mrsail0rmoon"
        ,"http://www.hotnewsweekly.com/archives/category/home/%E1%80%9E%E1%80%90%E1%80%84%E1%80%B9%E1%80%B8/feed"
        ,"http://www.hotnewsweekly.com/archives/category/home/%E1%80%B1%E1%80%86%E1%80%AC%E1%80%84%E1%80%B9%E1%80%B8%E1%80%95%E1%80%AB%E1%80%B8/feed"
        ,"http://www.hotnewsweekly.com/archives/category/home/%E1%80%A1%E1%80%84%E1%80%B9%E1%80%90%E1%80%AC%E1%80%97%E1%80%BA%E1%80%B4%E1%80%B8/feed"
        ,"http://www.hotnewsweekly.com/archives/category/home/%E1%80%85%E1%80%AC%E1%80%9C%E1%80%BC%E1%80%84%E1%80%B9%E1%81%BF%E1%80%95%E1%80%84%E1%80%B9/feed"
        ,"http://www.popularmyanmar.com/mpaper/category/latest-news/feed/"
        ,"http://www.popularmyanmar.com/mpaper/category/internal-news/feed/"
        ,"http://www.popularmyanmar.com/mpaper/category/international-news/feed/"
        ,"http://www.popularmyanmar.com/mpaper/category/localart-news/feed/"
        ,"https://www.facebook.com/feeds/page.php?format=rss20&id=166780716735678"
        ,"http://www.7daynewsjournal.com/taxonomy/term/1/news/feed"
        ,"http://www.7daynewsjournal.com/taxonomy/term/1/life/feed"
        ,"http://www.7daynewsjournal.com/taxonomy/term/1/entertainment/feed"
        ,"http://www.7daynewsjournal.com/taxonomy/term/1/international/feed"
        ,"http://www.7daynewsjournal.com/taxonomy/term/1/interview/feed"
        ,"http://www.7daynewsjournal.com/taxonomy/term/1/opinion/feed"
        ,"http://www.7daynewsjournal.com/taxonomy/term/1/politics/feed"
        ,"http://myanmar.mmtimes.com/index.php/national-news.feed"
        ,"http://www.myanmar.mmtimes.com/index.php/business.feed"
        ,"http://www.myanmar.mmtimes.com/index.php/timeout.feed"
        ,"http://www.myanmar.mmtimes.com/index.php/travel.feed"
        ,"http://www.myanmar.mmtimes.com/index.php/world-news.feed"
        ,"http://www.myanmar.mmtimes.com/index.php/sports.feed"
        ,"http://www.myanmar.mmtimes.com/index.php/technology.feed"
        ,"http://myanmar.mmtimes.com/index.php/features.feed"
        ,"http://www.mizzimaburmese.com/news.feed?type=rss"
        ,"http://www.mizzimaburmese.com/business.feed?type=rss"
        ,"http://www.mizzimaburmese.com/interview.feed?type=rss"
        ,"http://www.mizzimaburmese.com/special.feed?type=rss"
        ,"http://www.mizzimaburmese.com/edop.feed?type=rss"
        ,"http://feeds.feedburner.com/naungmoon?format=xml"
        ,"http://feeds.feedburner.com/naungmoon?format=xml"
        ,"http://www.facebook.com/feeds/page.php?format=rss20&id=225477600817405"
        ,"http://www.news-eleven.com/politics?format=feed&type=rss"
        ,"http://www.news-eleven.com/weather-forecast/?format=feed&type=rss"
        ,"http://www.news-eleven.com/business?format=feed&type=rss"
        ,"http://www.news-eleven.com/local?format=feed&type=rss"
        ,"http://www.news-eleven.com/local/yangon-news?format=feed&type=rss"
        ,"http://www.news-eleven.com/local/mandalay-news-and-local?format=feed&type=rss"
        ,"http://www.news-eleven.com/opinion?format=feed&type=rss"
        ,"http://www.news-eleven.com/international?format=feed&type=rss"
        ,"http://www.news-eleven.com/entertainment?format=feed&type=rss"
        ,"http://www.myawady.com.mm/allnews/headline?format=feed&amp;type=rss"
        ,"http://www.myawady.com.mm/allnews/editorial?format=feed&amp;type=rss"
        ,"http://www.myawady.com.mm/allnews/local?format=feed&amp;type=rss"
        ,"http://www.myawady.com.mm/allnews/global?format=feed&amp;type=rss"
        ,"http://www.myawady.com.mm/allnews/militarynews?format=feed&amp;type=rss"
        ,"http://www.myawady.com.mm/allnews/globalmilitarynews?format=feed&amp;type=rss"
        ,"http://www.myawady.com.mm/allnews/crimenews?format=feed&amp;type=rss"
        ,"http://www.myawady.com.mm/arts/artcorner?format=feed&amp;type=rss"
        ,"http://www.myawady.com.mm/business/news?format=feed&amp;type=rss"
        ,"http://www.myawady.com.mm/sport/localsportnews?format=feed&amp;type=rss"
        ,"http://www.myawady.com.mm/sport/globalsportnews?format=feed&amp;type=rss"
        ,"http://www.kumudrajournal.com/?q=taxonomy/term/1/all/feed"
        ,"http://www.kumudrajournal.com/?q=taxonomy/term/2/all/feed"
        ,"http://www.kumudrajournal.com/?q=taxonomy/term/6/all/feed"
        ,"http://www.kumudrajournal.com/?q=taxonomy/term/5/all/feed"
        ,"http://www.kumudrajournal.com/?q=taxonomy/term/3/all/feed"
        ,"http://www.kumudrajournal.com/?q=taxonomy/term/4/all/feed"
        ,"http://www.kumudrajournal.com/?q=taxonomy/term/4/all/feed"
        ,"http://www.kumudrajournal.com/?q=taxonomy/term/33/all/feed"
        ,"http://www.kumudrajournal.com/?q=taxonomy/term/37/all/feed"
        ,"http://www.kumudrajournal.com/?q=taxonomy/term/18/all/feed"
          ,"http://www.mmtimes.com/index.php/national-news/nay-pyi-taw.feed?type=rss"
          ,"http://www.mmtimes.com/index.php/national-news/yangon.feed?type=rss"
          ,"http://www.mmtimes.com/index.php/national-news/mandalay-upper-myanmar.feed?type=rss"
          ,"http://www.mmtimes.com/index.php/business/property-news.feed?type=rss"
          ,"http://www.mmtimes.com/index.php/lifestyle.feed?type=rss"
          ,"http://www.mmtimes.com/index.php/opinion.feed?type=rss"
          ,"http://www.mmtimes.com/index.php/in-pictures.feed?type=rss"

        ,"http://www.facebook.com/feeds/page.php?format=rss20&id=158797964140471"
        ,"http://www.facebook.com/feeds/page.php?format=rss20&id=73175557587"
        ,"http://www.facebook.com/feeds/page.php?format=rss20&id=459386844101959"
        ,"http://www.facebook.com/feeds/page.php?format=rss20&id=439724399402548"
        ,"http://www.facebook.com/feeds/page.php?format=rss20&id=326712354124705"

        ,"http://burma.irrawaddy.org/archives/category/all2/allsports/feed"
        ,"https://www.facebook.com/feeds/page.php?format=rss20&id=73175557587"
        ,"https://www.facebook.com/feeds/page.php?format=rss20&id=459386844101959"
        ,"https://www.facebook.com/feeds/page.php?format=rss20&id=439724399402548"
        ,"http://news-eleven.com/taxonomy/term/3/feed"
        ,"http://news-eleven.com/taxonomy/term/2/feed"
        ,"http://news-eleven.com/taxonomy/term/1/feed"
        ,"http://news-eleven.com/taxonomy/term/8/feed"
        ,"http://news-eleven.com/taxonomy/term/10/feed"
        ,"http://news-eleven.com/taxonomy/term/4/feed"
        ,"http://news-eleven.com/taxonomy/term/5/feed"

        ,"http://www.mizzimaburmese.com/2013-10-20-16-16-07/2013-10-20-16-16-8?format=feed&type=rss"
        ,"http://www.mizzimaburmese.com/2013-10-20-16-16-07/2013-11-01-01-48-27?format=feed&type=rss"
        ,"http://www.mizzimaburmese.com/2013-10-20-16-07-17?format=feed"
        ,"http://www.mizzimaburmese.com/2013-10-20-16-16-07/2013-10-20-16-16-10?format=feed&type=rss"
        ,"http://www.mizzimaburmese.com/2013-10-20-16-34-56?format=feed"
        ,"http://www.mizzimaburmese.com/2013-10-20-16-16-07/2013-10-20-16-16-14?format=feed&type=rss"
        ,"http://www.mizzimaburmese.com/2013-10-20-16-16-07/2013-10-20-16-16-16?format=feed&type=rss"
        ,"http://www.mizzimaburmese.com/2013-10-20-16-16-07/2014-04-01-06-37-42?format=feed"
        ,"http://www.mizzimaburmese.com/2013-10-20-16-16-07/celebrity?format=feed"

        //FB Type
        ,"https://www.facebook.com/feeds/page.php?format=rss20&id=114803668557265"
        ,"https://www.facebook.com/feeds/page.php?format=rss20&id=166580710064489"
        ,"https://www.facebook.com/feeds/page.php?format=rss20&id=334119789940281"
        ,"https://www.facebook.com/feeds/page.php?format=rss20&id=158797964140471"
        ,"https://www.facebook.com/feeds/page.php?format=rss20&id=326712354124705"
        ,"https://www.facebook.com/feeds/page.php?format=rss20&id=120021936131"
        ,"https://www.facebook.com/feeds/page.php?format=rss20&id=212802105455124"
    };
    
    /**
     * Compared with the trimmed first CSV column using List.indexOf, so the match is exact and
     * case-sensitive. It only affects the enabled flag of newly inserted rows, never rows that
     * already exist.
     */
    public static String[] OptionalFeeds = {
           "Karenni Times"
           
    };

    /**
     * Each asset line must hold at least four comma-separated fields, in the order name, English
     * category, Burmese category, URL. A shorter line throws ArrayIndexOutOfBoundsException, which
     * is not caught here, unlike IOException. Because lines are split on plain commas, no field
     * may itself contain a comma.
     */
    public static void SetupStandardRss (Context currentContext)
    {
        // Read bundled asset data
        try {
            // InputStreamReader without a charset uses the platform default, which is UTF-8 on
            // Android. The Burmese category text depends on that decoding.
            BufferedReader reader = new BufferedReader(new InputStreamReader(currentContext.getAssets().open(
                    "04.csv")));
            // Priming read; the loop reads the following line only after processing the current
            // one, and a null line ends the import.
            String currentLine = reader.readLine();
            Cursor cursor = null;
            while (currentLine != null)
            {
                // String.split drops trailing empty strings. For example, "A,B,C," yields three
                // values and a blank line yields one value, so both fail at index 3 below.
                String[] splitValues = currentLine.split(",");
                // Check if feed already exist, don't override (for common feeds)
                ContentValues values = new ContentValues();
                
                // Existence is decided by URL alone, so the same feed name listed with a different
                // URL produces a second row.
                String whereClause = "url=?";
                String[] selectionArgs = {splitValues[3]};
                
                // A new cursor is opened on every iteration and closed at the end of that
                // iteration, whichever branch runs.
                cursor = currentContext.getContentResolver().query(FeedData.FeedColumns.CONTENT_URI, null, whereClause,

                selectionArgs, null);

                // moveToFirst returns false only for an empty result. This means no row has this
                // URL yet, and only then are values filled in and inserted.
                if (!cursor.moveToFirst())
                {
                    
                    // The CSV column order maps to the provider columns here: column 3 to url, 0
                    // to name, 1 to category_eng, and 2 to category_bur.
                    values.put("url", splitValues[3]);
                    values.put("name", splitValues[0]);
                    values.put("category_eng", splitValues[1]);
                    values.put("category_bur", splitValues[2]);
                    // New rows start with fetchmode and wifionly at 0 and an explicitly null
                    // error.
                    values.put("fetchmode", 0);
                    values.put("wifionly", 0);
                    values.put("error", (String) null);
                    
                    // Only the lookup uses the trimmed name; the name stored above keeps any
                    // surrounding spaces from the CSV.
                    if (Arrays.asList(OptionalFeeds).indexOf(splitValues[0].trim()) == -1)
                    {
                        values.put("enabled", true);
                    } else {
                        values.put("enabled", false);
                    }
                    // Inserting only on a missing URL keeps user changes such as a disabled flag
                    // when this setup runs again.
                    currentContext.getContentResolver().insert(FeedData.FeedColumns.CONTENT_URI, values);

                }
                
                // The next line is read before the current cursor is closed; the loop condition
                // then tests it for end of file.
                currentLine = reader.readLine();
                cursor.close();
            }         
            // The reader is closed only after a complete read; deletions run after it, so they see
            // every row this import has just inserted.
            reader.close();
            
            // Delete Deleted Feeds
            for (int i = 0; i < DeletedFeeds.length ; i ++)
            {
        
                // A null projection returns all columns, and the delete below reads the row id
                // from column 0. This assumes the provider lists the id first.
                cursor = currentContext.getContentResolver().query(FeedData.FeedColumns.CONTENT_URI, null,
                        "url=?", new String[]{DeletedFeeds[i]}, null);
                // Only the first matching row is deleted. If several rows shared this URL, the
                // rest would remain after this pass.
                if (cursor.moveToFirst())
                {
                    // The single-row URI is built from the id string, so the delete targets
                    // exactly that row and needs no selection.
                    currentContext.getContentResolver().delete(
                            FeedData.FeedColumns.CONTENT_URI(cursor.getString(0)), null, null);                }
                // Closed for every DeletedFeeds entry, including those with no matching row.
                cursor.close();
            }
        } 
        
        catch (IOException e) {
            // Any IOException from opening, reading, or closing the asset ends the method
            // silently. Rows inserted before the failure stay, and the delete pass does not run.
            return;
        }
        


    }
}
