package com.ixvatra.discovermacon.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvatra.discovermacon.config.GlobalConfig;

/**
 * Settings screen. Values are stored through GlobalConfig.setParameterKeyAndValue: the radius on
 * every slider change, the time only when its slider is released.
 */
public class ParamsActivity extends Activity implements SeekBar.OnSeekBarChangeListener{
    //Les radios pour l'unité et le mode push
    private RadioGroup uniteGroup = null;
    private RadioGroup activePush = null;
    private RadioButton choixKm = null;
    private RadioButton choixMile = null;
    private RadioButton yesPush = null;
    private RadioButton noPush = null;
    //Les deux boutons 
    private Button visitButton = null;
    private Button reinitialisePushArray = null;
    //Les seekBar pour les sliders et leurs views associés
    private SeekBar rayonBar = null;
    private SeekBar tempsBar = null;
    private TextView rayonValue = null;
    private TextView uniteLibre = null;
    private TextView tempsValue = null;
    private TextView tempsLibre = null;
    
    /**
     * Shared by both buttons; the view id selects the action.
     */
    public View.OnClickListener clickListener = new Button.OnClickListener(){

		@Override
		public void onClick(final View v) {
			switch(v.getId()){
				case R.id.visit_site_params:
			    	//Intent qui permet d'ouvrir une page internet via une url
			    	Uri uriUrl = Uri.parse("http://www.visitor-guide.example/"); 
			    	Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			    	startActivity(launchBrowser);
					break;
				// Resets what is stored under stopPushKey, so places the user had silenced can be
				// notified again.
				case R.id.reinitialiseArray:
					//On réinitialise la liste des places à ne plus notifier
					GlobalConfig.reinitialiseArray(GlobalConfig.stopPushKey, ParamsActivity.this);
					Toast.makeText(ParamsActivity.this, R.string.reinit_ok,Toast.LENGTH_SHORT).show();
					break;
				default:
					break;							
			}				
		}    	
    };
    
    /**
     * Shared by both radio groups; the group id tells which setting changed. It reads rayonBar,
     * tempsBar and uniteLibre, so those must be assigned before any radio gets checked.
     */
    public RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(final RadioGroup group, final int checkedId) {
			if(group.getId()==activePush.getId()){
				//Si on active le push
				if(checkedId==yesPush.getId()){
					//On associe l'information, puis on la charges dans la conf'
					GlobalConfig.setParameterKeyAndValue(ParamsActivity.this, GlobalConfig.activateKey, true);
					GlobalConfig.activatePush = true;
					//On active les seekbar
					rayonBar.setEnabled(true);
					tempsBar.setEnabled(true);
				}else{
					//On associe l'information, puis on la charges dans la conf'
					GlobalConfig.setParameterKeyAndValue(ParamsActivity.this, GlobalConfig.activateKey, false);
					GlobalConfig.activatePush = false;
					//On désactive les seekbars
					rayonBar.setEnabled(false);
					tempsBar.setEnabled(false);
				}
			}else if(group.getId()==uniteGroup.getId()){
				//Si le radio km est coché
				if(checkedId==choixKm.getId()){
					//On associe l'information, puis on la charges dans la conf'
					GlobalConfig.setParameterKeyAndValue(ParamsActivity.this, GlobalConfig.choixUniteKey, 2);
					// Km is stored as 2 and mile as 1, matching the check on choixUnite in
					// onCreate. Only the label changes here; rayonPush keeps its value.
					if(GlobalConfig.rayonPush>=1000){
						uniteLibre.setText(GlobalConfig.unite1000);
					}else{
						uniteLibre.setText(GlobalConfig.unite);
					}
				}
				//Si le radio mile est coché
				if(checkedId==choixMile.getId()){
					//On associe l'information, puis on la charges dans la conf'
					GlobalConfig.setParameterKeyAndValue(ParamsActivity.this, GlobalConfig.choixUniteKey, 1);
					if(GlobalConfig.rayonPush>=1000){
						uniteLibre.setText(GlobalConfig.unite1000);
					}else{
						uniteLibre.setText(GlobalConfig.unite);
					}
				}
			}
        	
		}
    	
    };

    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_params);
        
        
		/********POLICE D'ECRITURE***********/
        //On instencie la police d'écriture
        Typeface mFont = Typeface.createFromAsset(this.getAssets(), "Roboto-Bold.ttf");
        //On récupère le container contenant tout les éléments de la vue
        ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content).getRootView();
        //On transforme tout les élements en Roboto
        GlobalConfig.setAppFont(mContainer, mFont);
        /********FIN POLICE D'ECRITURE***********/        
        
        //Les radio groupes
        uniteGroup = (RadioGroup)findViewById(R.id.uniteGroupParams);
        //On ajoute l'écouteur sur le groupe de radios
        uniteGroup.setOnCheckedChangeListener(checkedChangeListener);
        //Le radio des KM
        choixKm = (RadioButton)findViewById(R.id.choixKm);
        //Le radio des Mile
        choixMile = (RadioButton)findViewById(R.id.choixMile);
        
        
        //On associe les RadioGroup au radiogroup du xml
        activePush = (RadioGroup)findViewById(R.id.pushGroupParams);
        //On ajoute l'écouteur sur le groupe de radios
        activePush.setOnCheckedChangeListener(checkedChangeListener);
        //Le radioButton de yes
        yesPush = (RadioButton)findViewById(R.id.yesPush);
        //Le radiobutton de no
        noPush = (RadioButton)findViewById(R.id.noPush);
        //On récupère la barre du rayon
        rayonBar = (SeekBar)findViewById(R.id.rayonBar);
      	//On initialise la rayonBar
    	rayonBar.setProgress(GlobalConfig.rayonPush-500);
    	// Progress is offset by 500, so progress 0 means 500 and a rayonPush of 2000 gives
    	// progress 1500. It is set before the listener is attached, so setup does not write the
    	// config back.
    	rayonBar.setSecondaryProgress(GlobalConfig.rayonPush-500);
        //On ajoute l'écouteur sur la seekBar
        rayonBar.setOnSeekBarChangeListener(this);
        //On récupère le textview qui contient la valeur du slider
        rayonValue = (TextView)findViewById(R.id.rayonValue);
        //On récupère le textView qui contient l'unité
        uniteLibre = (TextView)findViewById(R.id.unite_libre);
        //On modifie l'unité et sa valeur en même temps dans la vue
        if(GlobalConfig.rayonPush>=1000){
        	uniteLibre.setText(GlobalConfig.unite1000);
        	// Integer division: a rayonPush of 1500 is shown as "1" with unite1000.
        	rayonValue.setText(String.valueOf(GlobalConfig.rayonPush/1000));
        }else{
        	uniteLibre.setText(GlobalConfig.unite);
        	rayonValue.setText(String.valueOf(GlobalConfig.rayonPush));
        }
        
        //On récupère la barre des temps
        tempsBar = (SeekBar)findViewById(R.id.tempsBar);
    	//On initialise la tempsBar
    	tempsBar.setProgress(GlobalConfig.tempsPush-30);
    	// Offset by 30: progress 0 means 30, and a tempsPush of 90 gives progress 60, which is
    	// shown as "1" in minutes.
    	tempsBar.setSecondaryProgress(GlobalConfig.tempsPush-30);	
        //On ajoute l'écouteur sur la seekBar
        tempsBar.setOnSeekBarChangeListener(this);
        //On récupère le textview qui contient la valeur du slider
        tempsValue = (TextView)findViewById(R.id.tempsValue);
        //On récupère le textView qui contient l'unité
        tempsLibre = (TextView)findViewById(R.id.temps_libre);
        //On modifie l'unité et sa valeur en même temps dans la vue
        if(GlobalConfig.tempsPush>=60){
        	tempsLibre.setText(GlobalConfig.uniteMinute);
        	tempsValue.setText(String.valueOf(GlobalConfig.tempsPush/60));
        }else{
        	tempsLibre.setText(GlobalConfig.uniteSeconde);
        	tempsValue.setText(String.valueOf(GlobalConfig.tempsPush));
        }
        
        //On associe le bouton de réinitialisation
        reinitialisePushArray = (Button)findViewById(R.id.reinitialiseArray);
        //On lui ajoute l'écouteur de clik
        reinitialisePushArray.setOnClickListener(clickListener);        
        
        //On associe le bouton à la vue
        visitButton = (Button)findViewById(R.id.visit_site_params);
        //On lui ajoute l'écouteur
        visitButton.setOnClickListener(clickListener);
        
        //On initialise les oppérations
        if(GlobalConfig.choixUnite==1){
        	// The listeners are already attached, so when these setChecked calls change the
        	// selection they also run checkedChangeListener, which writes the same values back to
        	// the config.
        	choixMile.setChecked(true);
        }else{
        	choixKm.setChecked(true);
        }         
        if(GlobalConfig.activatePush){
	      //On sélectionne le oui
	        yesPush.setChecked(true);
	        //On active les seekbars
	        rayonBar.setEnabled(true);
	        tempsBar.setEnabled(true);
        }else{
	      //On sélectionne le non
	        noPush.setChecked(true);
	        //On désactive les seekbars
	        rayonBar.setEnabled(false);
	        tempsBar.setEnabled(false);
        }
    }

	/**
	 * The time value is only displayed here and is committed in onStopTrackingTouch. The radius is
	 * written to GlobalConfig and to the config on every step, whether or not the change comes
	 * from the user.
	 */
	@Override
	public void onProgressChanged(final SeekBar bar, final int progressValue, final boolean fromUser) {
		//Si la seek bar est bien celle du temps
		if(bar.getId()==tempsBar.getId()){
			// Progress 15 gives 45, shown in seconds; progress 100 gives 130, shown as "2"
			// minutes.
			int i = progressValue+30;
			//On agit sur la view
			
			if(i>=60){
				tempsLibre.setText(GlobalConfig.uniteMinute);
				tempsValue.setText(Integer.toString((i/60)));
			}else{
				tempsLibre.setText(GlobalConfig.uniteSeconde);
				tempsValue.setText(Integer.toString(i));
			}
			
		//Si la seek bar est bien celle de la distance
		}else if(bar.getId()==rayonBar.getId()){
			//On agit sur la variable de référence du push
			GlobalConfig.rayonPush = progressValue+500;
			//On agit sur la view
			if(GlobalConfig.rayonPush>=1000){
				uniteLibre.setText(GlobalConfig.unite1000);
				rayonValue.setText(Integer.toString((GlobalConfig.rayonPush/1000)));
			}else{
				uniteLibre.setText(GlobalConfig.unite);
				rayonValue.setText(Integer.toString(GlobalConfig.rayonPush));
			}
			//On défin la valeur de rayonPush dans le fichier de conf
			GlobalConfig.setParameterKeyAndValue(this, GlobalConfig.rayonPushKey, GlobalConfig.rayonPush);
		}		
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {
	}

	/**
	 * Secondary progress marks the last released position. For the radius, this repeats what
	 * onProgressChanged has already stored.
	 */
	@Override
	public void onStopTrackingTouch(final SeekBar bar) {
		//On fixe la progression secondaire sur la position relâchée
		bar.setSecondaryProgress(bar.getProgress());
		//Si la seek bar est bien celle du temps
		if(bar.getId()==tempsBar.getId()){
			//On agie sur le variable de référence
			GlobalConfig.tempsPush = bar.getProgress()+30;	
			//On défin les donnés correspondantes
			if(GlobalConfig.tempsPush>=60){
				tempsLibre.setText(GlobalConfig.uniteMinute);
				tempsValue.setText(Integer.toString((GlobalConfig.tempsPush/60)));
			}else{
				tempsLibre.setText(GlobalConfig.uniteSeconde);
				tempsValue.setText(Integer.toString(GlobalConfig.tempsPush));
			}
			//On défin la valeur de tempsPush dans le fichier de conf
			GlobalConfig.setParameterKeyAndValue(this, GlobalConfig.tempsPushKey, GlobalConfig.tempsPush);
		//Si la seek bar est bien celle de la distance
		}else if(bar.getId()==rayonBar.getId()){
			//On agit sur la variable de référence du push
			GlobalConfig.rayonPush = bar.getProgress()+500;
			//On agit sur la view
			if(GlobalConfig.rayonPush>=1000){
				uniteLibre.setText(GlobalConfig.unite1000);
				rayonValue.setText(Integer.toString((GlobalConfig.rayonPush/1000)));
			}else{
				uniteLibre.setText(GlobalConfig.unite);
				rayonValue.setText(Integer.toString(GlobalConfig.rayonPush));
			}
			//On défin la valeur de rayonPush dans le fichier de conf
			GlobalConfig.setParameterKeyAndValue(this, GlobalConfig.rayonPushKey, GlobalConfig.rayonPush);
		}
	}    
}
