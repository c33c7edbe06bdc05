/*
 * Builds a stats panel from a layout and fills it with values read from SharedPrefStore: average
 * speed, races won, rank, and a percentile shown as stars and a letter grade. Worker threads start
 * an HttpEnd request and post messages to two handlers, which run inits to redraw the panel; the
 * second handler also swaps the progress bar back for the download button. init and show start the
 * timed Work thread, and the download button starts Work2.
 */
package m6world.multiplayer.word.race;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import m6world.MyStore_Mode;
import m6world.SharedPrefStore;
import m6world.http.HttpEnd;

public class MyStats {
	
	public static final String RANK = "RANK";
    public static final String PERCENTIL = "percentile";
    public static final String RANK_TOTAL = "number of users";
    public static final String SPEED_TOTAL = "sum of speed";
    public static final String RACE_TOTAL = "racecompleted";
    public static final String RACE_WON = "racewon";
    TextView tvAvgSpeed;
    TextView tvPercentile;
    TextView tvRankTotal;
    TextView tvRacesWon;
    TextView tvSkillGrade;
    ImageView ivSkillLevel;
    Activity activity;
    View view;
	/**
	 * Eleven star images, indexed by imgresId from 0 for the lowest percentiles up to 10 for 95
	 * and above.
	 */
	int[] img = {
			R.drawable.star0_0,
			R.drawable.star0_5,
			R.drawable.star1,
			R.drawable.star1_5,
			R.drawable.star2,
			R.drawable.star2_5,
			R.drawable.star3,
			R.drawable.star3_5,
			R.drawable.star4,
			R.drawable.star4_5,
			R.drawable.star5
			};
	ImageButton ibDownload;
	ProgressBar pb;

	public MyStats(Activity activity) {
		this.activity = activity;
		view = activity.getLayoutInflater().inflate(R.layout.mystats, null);
		tvAvgSpeed = (TextView) view.findViewById(R.id.tvAvgSpeed);
		tvPercentile = (TextView) view.findViewById(R.id.tvPercentile);
		tvRankTotal = (TextView) view.findViewById(R.id.tvRankTotal);
		tvRacesWon = (TextView) view.findViewById(R.id.tvRacesWon);
		tvSkillGrade = (TextView) view.findViewById(R.id.tvSkillGrade);
		ivSkillLevel = (ImageView) view.findViewById(R.id.ivSkillLevel);
        pb = (ProgressBar) view.findViewById(R.id.pBar);
        ibDownload = (ImageButton) view.findViewById(R.id.ibDownload);
        // While the download runs, the button is gone and the progress bar shows until handle2
        // restores them.
        ibDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ibDownload.setVisibility(View.GONE);
				pb.setVisibility(View.VISIBLE);
				new Work2().start();
			}});
		init();
	}
	
	/**
	 * These handlers run on the thread that creates MyStats, so worker threads touch the views
	 * only by sending them messages.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			inits();
		}
	};
	
	Handler handle2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			inits();
			pb.setVisibility(View.GONE);
			ibDownload.setVisibility(View.VISIBLE);
		}
	};

	private synchronized void init() {
		inits();
		// A new Work starts only when none exists or the last one has left its loop, so repeated
		// show calls do not stack threads.
		if(work == null || work.running == false) {
			work = new Work();
			work.start();
		}
	}

	private void inits() {
        try {
            // Nothing is filled while the stored user ID is "-1"; any exception is printed and the
            // views keep their previous text.
            if(!MyStore_Mode.getUserID().equals("-1")) {
                double speed =  SharedPrefStore.getSpeedSum()/SharedPrefStore.getRaceCompleted();
                tvAvgSpeed.setText(String.format("%.2f cpm", speed));
                tvRacesWon.setText(String.format("%.0f/%.0f", SharedPrefStore.getRaceWon(),
                        SharedPrefStore.getRaceCompleted()));
                int rank = (int) SharedPrefStore.getRank();
                // A negative stored rank is shown as 0.
                if(rank < 0) rank = 0;
                int ranktotal = (int) SharedPrefStore.getRankTotal();
                tvRankTotal.setText(rank+"/"+ranktotal);
                double per = SharedPrefStore.getPercentile();

                setSkillLevel(per);
                setSkillGrade(per);
                tvPercentile.setText(String.format("%.2f%% %s", SharedPrefStore.getPercentile(),
                        skillGrade(per)));
            }
        }catch(Exception e) {
            e.printStackTrace();
            
        }
	}

    void setSkillLevel(double per) {
        ivSkillLevel.setImageResource( imgresId(per) );
    }

    void setSkillGrade(double per) {
        // The grade view stays hidden; the grade appears at the end of the percentile text
        // instead.
        tvSkillGrade.setVisibility(View.GONE);
    }

    /**
     * Thresholds are checked from the top down; for example, 87 fails 95 and 90, passes 85 and
     * returns img[8].
     */
    public int imgresId(double percentile) {
        return (percentile >= 95? img[10]:
                percentile >= 90? img[9]:
                percentile >= 85? img[8]:
                percentile >= 80? img[7]:
                percentile >= 70? img[6]:
                percentile >= 60? img[5]:
                percentile >= 50? img[4]:
                percentile >= 40? img[3]:
                percentile >= 30? img[2]:
                percentile >= 20? img[1]:
                percentile >= 10? img[1]: img[0]);
    }

    /**
     * Grades step every five points from 40 to 95, and below 40 gives F; 87 yields A-, which inits
     * shows as "87.00% A-".
     */
    public String skillGrade(double percentile) {
        return (percentile >= 95? "A+": percentile >= 90? "A": percentile >= 85? "A-": percentile >= 80? "B+": percentile >= 75? "B": percentile >= 70? "B-":
                percentile >= 65? "C+": percentile >= 60? "C": percentile >= 55? "C-": percentile >= 50? "D+": percentile >= 45? "D": percentile >= 40? "D-": "F");
    }
	
	public void hide() {
		view.setVisibility(View.GONE);
	}

	public void show() {
		// Each show re-reads the stored values and may start a new Work.
		init();
		view.setVisibility(View.VISIBLE);
	}

	public View getView() {
		return view;
	}

	Work work;
	
	// starts a stats download and refreshes the view once a second for up to five seconds
	public class Work extends Thread {
		boolean running = true;
		@Override
		public void run() {
			HttpEnd end = new HttpEnd(null);
			end.start();
			int t = 0;
			// The counter reaches 6 on the sixth pass and breaks, so there are at most five
			// one-second sleeps, each followed by a handle refresh, then one handle2 message.
			while(running == true) {
				if(++t > 5) break;
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handle.sendEmptyMessage(0);
			}
			running = false;
			handle2.sendEmptyMessage(0);
		}
	}
	
	class Work2 extends Thread {
		@Override
		public void run() {
			HttpEnd end = new HttpEnd(null);
			// run is called directly, so handle2 is sent only after that call returns on this
			// thread.
			end.run();
			handle2.sendEmptyMessage(0);
		}
	}


}
